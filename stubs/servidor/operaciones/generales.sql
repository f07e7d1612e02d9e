-- Operations of the stand-in for the university's web services (stubs/servidor), module generales:
-- start and login of the apps (system, application, version, modules, sign-in, student data).
-- Format: README.md.

-- @getSistema nombre
SELECT codigo, nombre FROM sistema WHERE nombre = :nombre;

-- @getAplicativo idSistema nombre
SELECT codigo, nombre FROM aplicativo WHERE idSistema = :idSistema AND nombre = :nombre;

-- @ultimaVersion idAplicativo
-- La version mas alta ya iniciada; sin fechaFin el elemento no va
SELECT idAplicativo AS "id.idAplicativo", versionV AS "id.versionV",
    FORMATDATETIME(fechaInicio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicio,
    FORMATDATETIME(fechaFin, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFin
FROM versionAplicativo WHERE idAplicativo = :idAplicativo AND fechaInicio <= AHORA()
ORDER BY versionV DESC LIMIT 1;

-- @horaServidor
SELECT FORMATDATETIME(AHORA(), 'yyyy-MM-dd''T''HH:mm:ss') AS "return";

-- @getModulosActivos idAplicativo version
SELECT codigoModulo, nombreModulo FROM moduloAplicativo
WHERE idAplicativo = :idAplicativo AND versionV = :version AND activo ORDER BY codigoModulo;

-- @isConectadoEstudianteWeb codigo_estudiente password clave
-- Servicio de ingreso: solo codigo y contrasena (un codigo no numerico no entra)
SELECT COUNT(*) > 0 AS "return" FROM estudiante
WHERE CAST(codigoEstudiante AS VARCHAR) = :codigo_estudiente AND password = :password;

-- @consularEstudianteUis codigoEstudiante
-- Un codigo inactivo o inexistente no da fila (respuesta vacia)
SELECT e.codigoEstudiante AS "gnrEstudianteUisId.codigoEstudiante",
    p.codigo AS "gnrEstudianteUisId.programaAcademico.codigo",
    p.nombre AS "gnrEstudianteUisId.programaAcademico.nombre",
    e.sede AS "gnrEstudianteUisId.gnrSeccional.sede",
    e.primerNombre, e.segundoNombre, e.primerApellido, e.segundoApellido,
    e.tipoDocumentoIdentificacion, e.documentoIdentificacionEstudiante, e.genero,
    e.email, e.telefonoReside, e.direccionReside, e.barrio, e.email_instituc
FROM estudiante e JOIN programaAcademico p ON p.codigo = e.codigoPrograma
WHERE e.codigoEstudiante = :codigoEstudiante AND e.activo;

-- @getEmailInstitucional codigo
SELECT email AS "return" FROM correoInstitucional WHERE codigo = :codigo;
