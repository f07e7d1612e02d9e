-- Operations of the stand-in for the university's web services (stubs/servidor), module apoyo:
-- academic support, beneficiary side (programs, requirements, academic data of the student,
-- subjects, tutors, groups, enrolment, withdrawal). The checks of the student and gruposTutor are
-- shared with the tutor side. Format: README.md.

-- consultarDatosAcademicoEst (codigo programaAced) la responde beneficios.sql sobre
-- periodoAcademicoEstudiante (la misma llamada): creditos, promedio, nivel, condicionalidad.
-- Filas de otros estudiantes van en esa tabla desde la seccion propia.

-- @condicionalidadEst codigo programa
SELECT condicionalidad AS "return" FROM condicionalidadEst
WHERE codigoEstudiante = :codigo AND codigoPrograma = :programa;

-- @cantidadAuxiliaturasEst codigo
SELECT COUNT(*) AS "return" FROM auxiliaturaEst WHERE codigoEstudiante = :codigo;

-- @notasPeriodoEstudiante codigo materia
-- TRUE = incumple: no tiene nota aprobatoria (>= 3.0) en la asignatura
SELECT NOT EXISTS (SELECT 1 FROM notaAsignaturaEst WHERE codigoEstudiante = :codigo
    AND codigoAsignatura = :materia AND nota >= 3.0) AS "return";

-- @isBeneficiarioBU codigo ano periodo
SELECT COUNT(*) AS "return" FROM beneficiarioBU
WHERE codigoEstudiante = :codigo AND anno = :ano AND periodo = :periodo;

-- @datosEstudiante codigo
SELECT telefono, correoElectronico, direccionResidencia, barrioResidencia, programaAcademico
FROM datosInscrito WHERE codigoEstudiante = :codigo;

-- @gruposTutor codAsignatura codPrograma ano periodo tipoDoc documento estado
-- Grupos del tutor en la asignatura; estado true = solo los aprobados. Diez campos y luego el
-- horario (yHorarios) y las sesiones adicionales (yAdicionales), vista grupoTutoriaDetalle
SELECT codigoGrupo AS "id.codigoGrupo", codigoAsignatura AS "id.codigoAsignatura", anno AS "id.anno",
    periodo AS "id.periodo", tipoDocumento AS "id.tutor.id.tipoDocumento", documento AS "id.tutor.id.documento",
    codPrograma AS "programa.codigo", nombrePrograma AS "programa.nombre", cupo, cupoOcupado, estado,
    FORMATDATETIME(fechaCreacion, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaCreacion, nombreAsignatura,
    COALESCE(observaciones, '') AS observaciones, cantidadHorarios, cantidadAdicionales, horarioXml AS "h:xml"
FROM grupoTutoriaDetalle
WHERE codigoAsignatura = :codAsignatura AND codPrograma = :codPrograma AND anno = :ano AND periodo = :periodo
    AND tipoDocumento = :tipoDoc AND documento = :documento AND (:estado <> 'true' OR estado)
ORDER BY codigoGrupo;

-- @consultarParametros sede rol codigo
-- Programas de la sede con inscripcion de beneficiarios abierta
SELECT codigo AS "id.programa.codigo", nombre AS "id.programa.nombre", correo AS "id.programa.correo",
    contrasena AS "id.programa.contrasena", annoActual, periodoActual,
    FORMATDATETIME(fechaFInscrpcionBeneficiario, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFInscrpcionBeneficiario,
    FORMATDATETIME(fechaFInscrpcionTutor, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFInscrpcionTutor,
    notaMinima, cupoMaximoGrupo, controlCruceHorarios, gruposAsignaturaTutor, maximoGruposTutor,
    maximoGruposBeneficiarios, gruposAsignaturaBeneficiario
FROM programaApoyo WHERE sede = :sede AND fechaFInscrpcionBeneficiario >= AHORA() ORDER BY codigo;

-- @consultaRequisitosBenf codPrograma
SELECT r.codigo AS "id.requisito.codigo", r.nombre AS "id.requisito.nombre",
    r.nombreAtributo AS "id.requisito.nombreAtributo", r.nombreTabla AS "id.requisito.nombreTabla",
    p.indicativo, p.valor
FROM requisitoPrograma p JOIN requisitoApoyo r ON r.codigo = p.codigoRequisito
WHERE p.codPrograma = :codPrograma AND p.rol = 401 ORDER BY r.codigo;

-- @asignaturasProgramaApoyo ano periodo programa codigo
-- Asignaturas con grupos aprobados del programa en el periodo
SELECT DISTINCT a.codigo, a.nombre FROM asignaturaApoyo a JOIN grupoTutoria g ON g.codigoAsignatura = a.codigo
WHERE g.codPrograma = :programa AND g.anno = :ano AND g.periodo = :periodo AND g.estado ORDER BY a.nombre;

-- @cantidadMatriculasEst codigo ano periodo codPorgrama codAsignatura
-- Matriculas vigentes del estudiante en el programa; codAsignatura 0 = todas las asignaturas
SELECT COUNT(*) AS "return" FROM matriculaTutoria m JOIN grupoTutoria g ON g.anno = m.anno
    AND g.periodo = m.periodo AND g.codigoAsignatura = m.codigoAsignatura AND g.codigoGrupo = m.codigoGrupo
WHERE m.codigoEstudiante = :codigo AND m.anno = :ano AND m.periodo = :periodo AND g.codPrograma = :codPorgrama
    AND (:codAsignatura = '0' OR m.codigoAsignatura = :codAsignatura) AND NOT m.retirado;

-- @tutoresGrupos codAsignatura codPrograma ano periodo
-- Tutores con grupos aprobados de la asignatura
SELECT t.documento AS "id.documento", t.tipoDocumento AS "id.tipoDocumento", t.correo, t.nombreCompleto,
    t.nombrePrograma
FROM tutorApoyo t WHERE EXISTS (SELECT 1 FROM grupoTutoria g WHERE g.tipoDocumento = t.tipoDocumento
    AND g.documento = t.documento AND g.codigoAsignatura = :codAsignatura AND g.codPrograma = :codPrograma
    AND g.anno = :ano AND g.periodo = :periodo AND g.estado)
ORDER BY t.nombreCompleto;

-- @guardarMatricula ano periodo codAsignatura codGrupo codigo identificacion direccion barrio telefono correo programa
-- Ocupa un cupo solo si el grupo aprobado aun lo tiene; guarda los datos de contacto del inscrito
MERGE INTO matriculaTutoria (anno, periodo, codigoAsignatura, codigoGrupo, codigoEstudiante, identificacion,
    fechaMatricula, retirado, codTipoMotivo, codMotivo, observaciones, fechaRetiro)
    KEY (anno, periodo, codigoAsignatura, codigoGrupo, codigoEstudiante)
SELECT anno, periodo, codigoAsignatura, codigoGrupo, :codigo, :identificacion, AHORA(), FALSE, NULL, NULL, NULL, NULL
FROM grupoTutoriaDetalle WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura
    AND codigoGrupo = :codGrupo AND estado AND cupoOcupado < cupo;
MERGE INTO datosInscrito KEY (codigoEstudiante)
SELECT codigoEstudiante, :telefono, :correo, :direccion, :barrio, :programa FROM matriculaTutoria
WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND codigoEstudiante = :codigo AND NOT retirado;
SELECT COUNT(*) > 0 AS "return" FROM matriculaTutoria
WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND codigoEstudiante = :codigo AND NOT retirado;

-- @gruposInscritosEstudiante codigo sede
-- Matriculas vigentes del estudiante en programas de la sede, con el grupo (diez campos y horario)
SELECT m.codigoEstudiante AS "id.codigoEstudiante",
    g.codigoGrupo AS "id.grupoTutoria.id.codigoGrupo", g.codigoAsignatura AS "id.grupoTutoria.id.codigoAsignatura",
    g.anno AS "id.grupoTutoria.id.anno", g.periodo AS "id.grupoTutoria.id.periodo",
    t.tipoDocumento AS "id.grupoTutoria.id.tutor.id.tipoDocumento",
    t.documento AS "id.grupoTutoria.id.tutor.id.documento", t.correo AS "id.grupoTutoria.id.tutor.correo",
    t.nombreCompleto AS "id.grupoTutoria.id.tutor.nombreCompleto",
    t.nombrePrograma AS "id.grupoTutoria.id.tutor.nombrePrograma",
    g.codPrograma AS "id.grupoTutoria.programa.codigo", g.nombrePrograma AS "id.grupoTutoria.programa.nombre",
    g.cupo AS "id.grupoTutoria.cupo", g.cupoOcupado AS "id.grupoTutoria.cupoOcupado",
    g.estado AS "id.grupoTutoria.estado",
    FORMATDATETIME(g.fechaCreacion, 'yyyy-MM-dd''T''HH:mm:ss') AS "id.grupoTutoria.fechaCreacion",
    g.nombreAsignatura AS "id.grupoTutoria.nombreAsignatura",
    COALESCE(g.observaciones, '') AS "id.grupoTutoria.observaciones",
    g.cantidadHorarios AS "id.grupoTutoria.cantidadHorarios",
    g.cantidadAdicionales AS "id.grupoTutoria.cantidadAdicionales", g.horarioXml AS "id.grupoTutoria.h:xml",
    p.retiroLinea, g.nombreAsignatura, FORMATDATETIME(m.fechaMatricula, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaMatricula
FROM matriculaTutoria m JOIN grupoTutoriaDetalle g ON g.anno = m.anno AND g.periodo = m.periodo
    AND g.codigoAsignatura = m.codigoAsignatura AND g.codigoGrupo = m.codigoGrupo
    JOIN programaApoyo p ON p.codigo = g.codPrograma
    JOIN tutorApoyo t ON t.tipoDocumento = g.tipoDocumento AND t.documento = g.documento
WHERE m.codigoEstudiante = :codigo AND p.sede = :sede AND NOT m.retirado
ORDER BY g.nombreAsignatura, g.codigoGrupo;

-- @consultaTiposMotivo
SELECT codigo, nombre FROM tipoMotivoRetiro ORDER BY codigo;

-- @consultaMotivosTipo codTipoMotivo
SELECT codigo AS "id.codigo", nombre, descripcion FROM motivoRetiro WHERE codTipoMotivo = :codTipoMotivo ORDER BY codigo;

-- @cancelarGrupoBeneficiario ano periodo codAsignatura codGrupo codTipoMotivo codMotivo codEstudiante observaciones identificacion tipoIdent
-- Retira la matricula vigente (libera el cupo) con un motivo del tipo, si el programa permite el retiro en linea
SELECT COUNT(*) > 0 AS "return" FROM FINAL TABLE (UPDATE matriculaTutoria m SET retirado = TRUE,
    codTipoMotivo = :codTipoMotivo, codMotivo = :codMotivo, observaciones = :observaciones, fechaRetiro = AHORA()
WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND codigoEstudiante = :codEstudiante AND NOT retirado AND EXISTS (SELECT 1 FROM grupoTutoria g
    JOIN programaApoyo p ON p.codigo = g.codPrograma WHERE g.anno = m.anno AND g.periodo = m.periodo
    AND g.codigoAsignatura = m.codigoAsignatura AND g.codigoGrupo = m.codigoGrupo AND p.retiroLinea)
    AND EXISTS (SELECT 1 FROM motivoRetiro r WHERE r.codigo = :codMotivo AND r.codTipoMotivo = :codTipoMotivo));
