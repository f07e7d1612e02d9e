-- Operations of the stand-in for the university's web services (stubs/servidor), module tutor:
-- academic support, tutor side (programs open to tutors, requirements, subjects, rooms, proposing a
-- group, the tutor's programs and groups, weekly slots and extra sessions, beneficiaries of a group).
-- The student checks and gruposTutor are in apoyo.sql. Format: README.md.
-- Horarios: "dia;hora;duracion;salon-" (dia LU..SA o fecha d/MMM/yyyy en espanol; salon 0 = borrar).

-- @consultarParametrosTutor sede rol codigo
-- Programas de la sede con inscripcion de tutores abierta; tutor = ya inscrito como tutor en el periodo
SELECT p.codigo AS "id.programa.codigo", p.nombre AS "id.programa.nombre", p.correo AS "id.programa.correo",
    p.contrasena AS "id.programa.contrasena",
    FORMATDATETIME(p.fechaFInscrpcionBeneficiario, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFInscrpcionBeneficiario,
    FORMATDATETIME(p.fechaFInscrpcionTutor, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFInscrpcionTutor,
    p.annoActual, p.periodoActual, p.notaMinima, p.cupoMaximoGrupo, p.controlCruceHorarios,
    p.gruposAsignaturaTutor, p.maximoGruposTutor, p.maximoGruposBeneficiarios, p.gruposAsignaturaBeneficiario,
    EXISTS (SELECT 1 FROM tutorPrograma t WHERE t.codPrograma = p.codigo AND t.anno = p.annoActual
        AND t.periodo = p.periodoActual AND t.codigoEstudiante = :codigo) AS tutor
FROM programaApoyo p WHERE p.sede = :sede AND p.fechaFInscrpcionTutor >= AHORA() ORDER BY p.codigo;

-- @consultaRequisitosTutor codPrograma
SELECT e.indicativo, e.valor, r.codigo AS "id.requisito.codigo", r.nombre AS "id.requisito.nombre",
    r.nombreAtributo AS "id.requisito.nombreAtributo", r.nombreTabla AS "id.requisito.nombreTabla"
FROM requisitoPrograma e JOIN requisitoApoyo r ON r.codigo = e.codigoRequisito
WHERE e.codPrograma = :codPrograma AND e.rol = 402 ORDER BY r.codigo;

-- @beneficiosPrograma codPrograma
SELECT idBeneficio, nombre FROM beneficioTutor WHERE codPrograma = :codPrograma ORDER BY idBeneficio;

-- @datosBeneficioTutor ano periodo programa codigo
-- El beneficio y el motivo con que el tutor ya se inscribio
SELECT idBeneficio AS codigo, motivo AS nombre FROM tutorPrograma
WHERE codPrograma = :programa AND anno = :ano AND periodo = :periodo AND codigoEstudiante = :codigo;

-- @asignaturasTutor codigo notaMin
-- Asignaturas aprobadas con al menos la nota minima del programa (la mejor nota de cada una)
SELECT n.codigoAsignatura AS "gnrNotaPeriodoEstudianteId.gnrAsignatura.codigoAsignatura",
    COALESCE(a.nombre, q.nombre) AS "gnrNotaPeriodoEstudianteId.gnrAsignatura.nombre",
    CAST(MAX(n.nota) AS VARCHAR) AS notaDefinitivaAsignaturaN
FROM notaAsignaturaEst n LEFT JOIN asignaturaApoyo a ON a.codigo = n.codigoAsignatura
    LEFT JOIN equivalenciaAsignatura q ON q.codigo = n.codigoAsignatura
WHERE n.codigoEstudiante = :codigo AND n.nota >= CAST(:notaMin AS DECIMAL(4,2))
GROUP BY n.codigoAsignatura, a.nombre, q.nombre ORDER BY n.codigoAsignatura;

-- @asignaturaEquivalente codAsignatura
-- La asignatura de tutoria: ella misma si se ofrece, o su equivalente; codigo 0 = sin tutoria
SELECT COALESCE(a.codigo, e.codigo, 0) AS codigo, COALESCE(a.nombre, e.nombre, q.nombre, '') AS nombre
FROM (SELECT CAST(:codAsignatura AS INT) AS c) x LEFT JOIN asignaturaApoyo a ON a.codigo = x.c
    LEFT JOIN equivalenciaAsignatura q ON q.codigo = x.c LEFT JOIN asignaturaApoyo e ON e.codigo = q.codigoEquivalente;

-- @cantGruposAsigTutor codigo ano periodo codPorgrama codAsignatura
-- Grupos del tutor en el programa y periodo; codAsignatura 0 = de todas las asignaturas
SELECT COUNT(*) AS "return" FROM grupoTutoria g
WHERE g.tipoDocumento = 12 AND g.documento = :codigo AND g.anno = :ano AND g.periodo = :periodo
    AND g.codPrograma = :codPorgrama
    AND (:codAsignatura = '0' OR g.codigoAsignatura = (SELECT COALESCE(MAX(a.codigo), MAX(q.codigoEquivalente))
        FROM (SELECT CAST(:codAsignatura AS INT) AS c) x LEFT JOIN asignaturaApoyo a ON a.codigo = x.c
        LEFT JOIN equivalenciaAsignatura q ON q.codigo = x.c));

-- @salonesPrograma codPrograma
SELECT s.codigo AS "id.salon", s.descripcion FROM salonApoyo s JOIN programaApoyo p ON p.sede = s.sede
WHERE p.codigo = :codPrograma ORDER BY s.codigo;

-- @guardarGrupoTutoriaPrograma isTutor ano periodo codEstudiante codBeneficio motivo codAsignatura codPrograma cupo horarios direccion barrio telefono correo programa
-- Inscribe al tutor si aun no lo esta, crea el grupo (sin aprobar) con el siguiente codigo de la
-- asignatura y guarda su horario semanal
INSERT INTO tutorPrograma SELECT :codPrograma, :ano, :periodo, :codEstudiante, :codBeneficio, :motivo, :direccion,
    :barrio, :telefono, :correo, :programa FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM tutorPrograma WHERE codPrograma = :codPrograma AND anno = :ano
    AND periodo = :periodo AND codigoEstudiante = :codEstudiante);
MERGE INTO tutorApoyo KEY (tipoDocumento, documento)
SELECT 12, e.codigoEstudiante, TRIM(e.primerNombre || ' ' || COALESCE(e.segundoNombre || ' ', '') || e.primerApellido
    || ' ' || COALESCE(e.segundoApellido, '')), :correo, p.nombre
FROM estudiante e JOIN programaAcademico p ON p.codigo = e.codigoPrograma WHERE e.codigoEstudiante = :codEstudiante;
INSERT INTO grupoTutoria SELECT :ano, :periodo, :codAsignatura, COALESCE(MAX(codigoGrupo), 0) + 1, :codPrograma,
    12, :codEstudiante, :cupo, FALSE, AHORA(), NULL
FROM grupoTutoria WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura;
INSERT INTO horarioGrupo SELECT :ano, :periodo, :codAsignatura, m.g, REGEXP_SUBSTR(r.s, '[^;]+', 1, 1),
    CAST(REGEXP_SUBSTR(r.s, '[^;]+', 1, 2) AS DECIMAL(4,1)), CAST(REGEXP_SUBSTR(r.s, '[^;]+', 1, 3) AS DECIMAL(4,1)),
    CAST(REGEXP_SUBSTR(r.s, '[^;]+', 1, 4) AS INT)
FROM (SELECT REGEXP_SUBSTR(:horarios, '[^-]+', 1, X) AS s FROM SYSTEM_RANGE(1, 50)) r,
    (SELECT MAX(codigoGrupo) AS g FROM grupoTutoria WHERE anno = :ano AND periodo = :periodo
        AND codigoAsignatura = :codAsignatura AND documento = :codEstudiante) m
WHERE r.s IS NOT NULL;
SELECT TRUE AS "return";

-- @programasGruposTutor sede codigo
-- Programas de la sede en que el estudiante tiene grupos del periodo actual: nueve campos y luego
-- las asignaturas de sus grupos
SELECT p.codigo, p.nombre, p.annoActual, p.periodoActual, p.controlCruceHorarios AS concurrencia, p.correo,
    p.cupoMaximoGrupo, p.notaMinima, p.sede,
    (SELECT LISTAGG('<asignaturas><codigo>' || a.codigo || '</codigo><nombre>' || a.nombre || '</nombre></asignaturas>', '')
        WITHIN GROUP (ORDER BY a.codigo) FROM asignaturaApoyo a WHERE a.codigo IN (SELECT g.codigoAsignatura
        FROM grupoTutoria g WHERE g.codPrograma = p.codigo AND g.anno = p.annoActual AND g.periodo = p.periodoActual
        AND g.tipoDocumento = 12 AND g.documento = :codigo)) AS "asignaturas:xml"
FROM programaApoyo p WHERE p.sede = :sede AND EXISTS (SELECT 1 FROM grupoTutoria g WHERE g.codPrograma = p.codigo
    AND g.anno = p.annoActual AND g.periodo = p.periodoActual AND g.tipoDocumento = 12 AND g.documento = :codigo)
ORDER BY p.codigo;

-- @gruposProgramaTutor codPrograma ano periodo documento
-- Grupos del tutor en el programa: nueve campos y luego su horario (yHorarios: dia LU..SA) y sus
-- sesiones adicionales (yAdicionales: fecha); horas en decimal como se guardan (8.5 = 8:30)
SELECT g.codigoGrupo AS "id.codigoGrupo", g.codigoAsignatura AS "id.codigoAsignatura", g.anno AS "id.anno",
    g.periodo AS "id.periodo", g.codPrograma, g.tipoDocumento, g.documento, g.cupo, g.estado,
    FORMATDATETIME(g.fechaCreacion, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaCreacion,
    (SELECT a.nombre FROM asignaturaApoyo a WHERE a.codigo = g.codigoAsignatura) AS nombreAsignatura,
    (SELECT COUNT(*) FROM matriculaTutoria m WHERE m.anno = g.anno AND m.periodo = g.periodo
        AND m.codigoAsignatura = g.codigoAsignatura AND m.codigoGrupo = g.codigoGrupo AND NOT m.retirado) AS cupoOcupado,
    (SELECT LISTAGG('<yHorarios><duracion>' || h.duracion || '</duracion><id><dia>' || h.indicativoDia
        || '</dia><horaInicio>' || h.horaInicio || '</horaInicio></id></yHorarios>', '')
        WITHIN GROUP (ORDER BY h.indicativoDia, h.horaInicio) FROM horarioGrupo h WHERE h.anno = g.anno
        AND h.periodo = g.periodo AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo)
        AS "horarios:xml",
    (SELECT LISTAGG('<yAdicionales><duracion>' || h.duracion || '</duracion><id><fecha>'
        || FORMATDATETIME(h.fecha, 'yyyy-MM-dd''T''HH:mm:ss') || '</fecha><horaInicio>' || h.horaInicio
        || '</horaInicio></id></yAdicionales>', '') WITHIN GROUP (ORDER BY h.fecha, h.horaInicio)
        FROM sesionAdicional h WHERE h.anno = g.anno AND h.periodo = g.periodo
        AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo) AS "adicionales:xml"
FROM grupoTutoria g WHERE g.codPrograma = :codPrograma AND g.anno = :ano AND g.periodo = :periodo
    AND g.tipoDocumento = 12 AND g.documento = :documento
ORDER BY g.codigoAsignatura, g.codigoGrupo;

-- @guardarOModificarHorario ano periodo codAsignatura codGrupo codigo horarios codPrograma
-- Una franja semanal del grupo del tutor: la del mismo dia y hora se reemplaza; salon 0 = borrarla
DELETE FROM horarioGrupo WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura
    AND codigoGrupo = :codGrupo AND indicativoDia = REGEXP_SUBSTR(:horarios, '[^;]+', 1, 1)
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 2) AS DECIMAL(4,1));
INSERT INTO horarioGrupo SELECT :ano, :periodo, :codAsignatura, :codGrupo, REGEXP_SUBSTR(:horarios, '[^;]+', 1, 1),
    CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 2) AS DECIMAL(4,1)), CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 3) AS DECIMAL(4,1)),
    CAST(REGEXP_SUBSTR(:horarios, '[^;-]+', 1, 4) AS INT) FROM DUAL
WHERE REGEXP_SUBSTR(:horarios, '[^;-]+', 1, 4) <> '0' AND EXISTS (SELECT 1 FROM grupoTutoria WHERE anno = :ano
    AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo AND documento = :codigo);
SELECT TRUE AS "return";

-- @editarHorario ano periodo codAsignatura codGrupo codigo horarioA horarioN codPrograma
-- Cambia la franja semanal horarioA (dia y hora) por horarioN; falso si no existe
UPDATE horarioGrupo SET indicativoDia = REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 1),
    horaInicio = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 2) AS DECIMAL(4,1)),
    duracion = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 3) AS DECIMAL(4,1)),
    codigoSalon = CAST(REGEXP_SUBSTR(:horarioN, '[^;-]+', 1, 4) AS INT)
WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND indicativoDia = REGEXP_SUBSTR(:horarioA, '[^;]+', 1, 1)
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarioA, '[^;]+', 1, 2) AS DECIMAL(4,1))
    AND EXISTS (SELECT 1 FROM grupoTutoria g WHERE g.anno = :ano AND g.periodo = :periodo
        AND g.codigoAsignatura = :codAsignatura AND g.codigoGrupo = :codGrupo AND g.documento = :codigo);
SELECT COUNT(*) > 0 AS "return" FROM horarioGrupo WHERE anno = :ano AND periodo = :periodo
    AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND indicativoDia = REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 1)
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 2) AS DECIMAL(4,1))
    AND duracion = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 3) AS DECIMAL(4,1));

-- @guardarOModificarFranja ano periodo codAsignatura codGrupo horarios codPrograma
-- Una sesion adicional (fecha d/MMM/yyyy): la de la misma fecha y hora se reemplaza; salon 0 = borrarla
DELETE FROM sesionAdicional WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura
    AND codigoGrupo = :codGrupo AND fecha = PARSEDATETIME(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 1), 'd/MMM/yyyy', 'es')
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 2) AS DECIMAL(4,1));
INSERT INTO sesionAdicional SELECT :ano, :periodo, :codAsignatura, :codGrupo,
    PARSEDATETIME(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 1), 'd/MMM/yyyy', 'es'),
    CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 2) AS DECIMAL(4,1)), CAST(REGEXP_SUBSTR(:horarios, '[^;]+', 1, 3) AS DECIMAL(4,1)),
    CAST(REGEXP_SUBSTR(:horarios, '[^;-]+', 1, 4) AS INT) FROM DUAL
WHERE REGEXP_SUBSTR(:horarios, '[^;-]+', 1, 4) <> '0';
SELECT TRUE AS "return";

-- @editarFranja ano periodo codAsignatura codGrupo horarioA horarioN codPrograma
UPDATE sesionAdicional SET fecha = PARSEDATETIME(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 1), 'd/MMM/yyyy', 'es'),
    horaInicio = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 2) AS DECIMAL(4,1)),
    duracion = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 3) AS DECIMAL(4,1)),
    codigoSalon = CAST(REGEXP_SUBSTR(:horarioN, '[^;-]+', 1, 4) AS INT)
WHERE anno = :ano AND periodo = :periodo AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND fecha = PARSEDATETIME(REGEXP_SUBSTR(:horarioA, '[^;]+', 1, 1), 'd/MMM/yyyy', 'es')
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarioA, '[^;]+', 1, 2) AS DECIMAL(4,1));
SELECT COUNT(*) > 0 AS "return" FROM sesionAdicional WHERE anno = :ano AND periodo = :periodo
    AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND fecha = PARSEDATETIME(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 1), 'd/MMM/yyyy', 'es')
    AND horaInicio = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 2) AS DECIMAL(4,1))
    AND duracion = CAST(REGEXP_SUBSTR(:horarioN, '[^;]+', 1, 3) AS DECIMAL(4,1));

-- @cantidadRegistroFranja fecha hora ano periodo codAsignatura codGrupo
SELECT COUNT(*) AS "return" FROM asistenciaAdicional WHERE anno = :ano AND periodo = :periodo
    AND codigoAsignatura = :codAsignatura AND codigoGrupo = :codGrupo
    AND fecha = PARSEDATETIME(:fecha, 'd/MMM/yyyy', 'es') AND horaInicio = CAST(:hora AS DECIMAL(4,1));

-- @beneficiariosGrupo ano periodo codAsignatura codGrupo codPrograma codigo estado
-- Matriculados en el grupo del tutor: estado true = actuales (fecha de inscripcion), false = retirados
-- (fecha de retiro)
SELECT CAST(m.codigoEstudiante AS VARCHAR) AS codigo,
    COALESCE(d.correoElectronico, e.email, '') AS correoElectronico,
    FORMATDATETIME(CASE WHEN m.retirado THEN m.fechaRetiro ELSE m.fechaMatricula END, 'dd/MM/yyyy') AS fecha,
    TRIM(e.primerNombre || ' ' || COALESCE(e.segundoNombre || ' ', '') || e.primerApellido || ' '
        || COALESCE(e.segundoApellido, '')) AS nombreCompleto,
    COALESCE(d.telefono, e.telefonoReside, '') AS telefono
FROM matriculaTutoria m JOIN grupoTutoria g ON g.anno = m.anno AND g.periodo = m.periodo
    AND g.codigoAsignatura = m.codigoAsignatura AND g.codigoGrupo = m.codigoGrupo
    JOIN estudiante e ON e.codigoEstudiante = m.codigoEstudiante
    LEFT JOIN datosInscrito d ON d.codigoEstudiante = m.codigoEstudiante
WHERE m.anno = :ano AND m.periodo = :periodo AND m.codigoAsignatura = :codAsignatura AND m.codigoGrupo = :codGrupo
    AND g.codPrograma = :codPrograma AND g.documento = :codigo AND m.retirado = (:estado <> 'true')
ORDER BY m.codigoEstudiante;
